// Stand-in for a library's state listener type.
package providers

interface StateListener
