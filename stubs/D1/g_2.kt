// Stand-in for Fresco's cache key.
package D1

interface g_2
