// Stand-in for WorkManager's "retry" worker result.
package workresult

class RetryOutcome
