package unnamed

/** The user and device ids that IdentityStorage saves separately and loads together. */
data class Identity(val userId: String?, val deviceId: String?)
