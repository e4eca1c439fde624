/*
 * A modifier element whose modifyParentData, run in ParentDataScope, returns replacement parent
 * data.
 */
package unnamed

interface ParentDataModifier : UiModifier.Element {
    fun ParentDataScope.modifyParentData(
        parentData: Any?
    ): Any?
}
