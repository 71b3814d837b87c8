// Stand-in for Play services' ApiException: a failure carrying its status.
package C2

import com.google.android.gms.common.api.Status

class f_2(@JvmField val status: Status) : Exception("${status.statusCode}: ${status.statusMessage}")
