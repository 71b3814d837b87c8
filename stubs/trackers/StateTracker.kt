// Stand-in for WorkManager's constraint tracker: the current state.
package trackers

class StateTracker<T>(@Volatile var state: T)
