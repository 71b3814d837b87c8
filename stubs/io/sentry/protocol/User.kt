// Stand-in for Sentry's user.
package io.sentry.protocol

class User(val id: String?)
