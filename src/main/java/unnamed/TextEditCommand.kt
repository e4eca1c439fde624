package unnamed

/**
 * One edit that an input method asks to apply to the edited text.
 */
interface TextEditCommand
