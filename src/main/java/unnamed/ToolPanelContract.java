/*
 * Adds nothing to BaseContract; it only gives the tool panel a contract type of its own.
 */
package unnamed;

public interface ToolPanelContract extends BaseContract
{
}
