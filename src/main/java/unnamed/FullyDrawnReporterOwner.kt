package unnamed

/**
 * Owns the reporter that is told when a screen is fully drawn; views keep it under a tag.
 */
interface FullyDrawnReporterOwner
