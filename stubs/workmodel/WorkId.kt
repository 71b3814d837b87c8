// Stand-in for WorkManager's work id.
package workmodel

data class WorkId(val workSpecId: String)
