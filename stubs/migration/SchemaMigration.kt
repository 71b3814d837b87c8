// Stand-in for Room's Migration: the schema versions it goes between.
package migration

open class SchemaMigration(@JvmField val startVersion: Int, @JvmField val endVersion: Int)
