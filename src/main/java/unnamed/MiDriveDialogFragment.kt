/*
 * Dialog fragment joining BaseDialogFragment with DialogContract, adding no members.
 */
package unnamed

internal class MiDriveDialogFragment : BaseDialogFragment(), DialogContract
