// Stand-in for AndroidX sqlite's SupportSQLiteQuery and SupportSQLiteProgram.
package sqlite

interface SqlProgram

interface SqlQuery {
  fun getQuery(): String

  fun execute(statement: SqlProgram)
}
