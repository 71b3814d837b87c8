// Stand-in for an AppCompat widget callback type ObjectAdapter implements (none of its members are called).
package androidx.appcompat.widget

interface x1_2
