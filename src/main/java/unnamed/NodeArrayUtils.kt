/*
 * Reads and writes nodes packed five ints each into a flat IntArray, where a node's slot is its
 * index times five. It also binary-searches a list of items sorted by location. Each setter
 * changes only its own slot or bit and keeps the rest. End positions add to the anchor how many of
 * the chosen presence flags are set.
 */
@file:JvmName("NodeArrayUtils")

package unnamed

// Each node takes five ints: key, flags, start, size and anchor.
// Flag bits: 30 node, 29 data key, 28 data, 27 and 26 markers; the low 26 bits hold a count.

fun findInsertIndex(list: ArrayList<TimelineItem>, position: Int, size: Int): Int =
    binarySearchOffset(list, position, size).let { if (it < 0) -(it + 1) else it }

/**
 * Items are sorted by effective start, and a negative location counts back from size: -3 with size
 * 10 is 7. Returns the matching index, or -(insertion point + 1), which findInsertIndex turns back
 * into the insertion point.
 */
fun binarySearchOffset(list: ArrayList<TimelineItem>, offset: Int, size: Int): Int {
    var low = 0
    var high = list.size - 1
    while (low <= high) {
        // The unsigned shift keeps the midpoint right even if low + high overflows Int.
        val mid = (low + high) ushr 1
        var itemStart = list[mid].location
        if (itemStart < 0) itemStart += size
        val cmp = itemStart.compareTo(offset)
        when {
            cmp < 0 -> low = mid + 1
            cmp > 0 -> high = mid - 1
            else -> return mid
        }
    }
    return -(low + 1)
}

fun getKeyAt(nodes: IntArray, index: Int): Int = nodes[index * 5]
/**
 * Anchor plus 1 when the node bit (30) is set; shifting by 30 keeps only bits 30 and 31.
 */
fun getEndAt(nodes: IntArray, index: Int): Int = nodes[index * 5 + 4] + getNodeSizeFromFlags(nodes[index * 5 + 1] shr 30)
fun getAnchorAt(nodes: IntArray, index: Int): Int = nodes[index * 5 + 4]
fun countAt(nodes: IntArray, index: Int): Int = nodes[index * 5 + 1] and 0x03FFFFFF
/**
 * True if either marker bit, 27 or 26, is set, while isDualFlagSet tests bit 27 alone.
 */
fun isDualFlagSetAtIndex(nodes: IntArray, index: Int): Boolean = (nodes[index * 5 + 1] and 0x0C000000) != 0

// number of set bits among the lowest three bits
fun getNodeSizeFromFlags(flags: Int): Int = when (flags) {
    // For example, 5 (node and data bits after shr 28) gives 2. Values above 7, and negative ones
    // from an arithmetic shift of a word with bit 31 set, fall to the else branch and give 3.
    0 -> 0
    1, 2, 4 -> 1
    3, 5, 6 -> 2
    else -> 3
}

fun flagsAt(nodes: IntArray, index: Int): Int = nodes[index * 5 + 1]
fun anchorAt(nodes: IntArray, index: Int): Int = nodes[index * 5 + 4]
fun getStart(nodes: IntArray, index: Int): Int = nodes[index * 5 + 2]

fun nodeSizeAt(nodes: IntArray, index: Int): Int = nodes[index * 5 + 3]

fun setFullySetAtIndex(nodes: IntArray, index: Int, value: Boolean) {
    val flagIndex = index * 5 + 1
    val flag = if (value) (1 shl 26) else 0
    // Clears bit 26, then ORs in the new value, so the other flags and the count are kept.
    nodes[flagIndex] = (nodes[flagIndex] and (1 shl 26).inv()) or flag
}

fun setDualFlagAtIndex(nodes: IntArray, index: Int, value: Boolean) {
    val flagIndex = index * 5 + 1
    val flag = if (value) (1 shl 27) else 0
    nodes[flagIndex] = (nodes[flagIndex] and (1 shl 27).inv()) or flag
}

fun setAnchorAt(nodes: IntArray, index: Int, anchor: Int) {
    nodes[index * 5 + 4] = anchor
}

fun setNodeSizeAt(nodes: IntArray, index: Int, value: Int) {
    RuntimeChecks.require(value >= 0)
    nodes[index * 5 + 3] = value
}

fun setCountAt(nodes: IntArray, index: Int, value: Int) {
    // The count must fit the low 26 bits, and the strict upper bound excludes 0x03FFFFFF itself.
    RuntimeChecks.require(value >= 0 && value < 0x03FFFFFF)
    val flagIndex = index * 5 + 1
    // Only the low 26 bits are replaced, so the presence and marker flags survive.
    nodes[flagIndex] = value or (nodes[flagIndex] and 0x03FFFFFF.inv())
}

fun setStartAt(nodes: IntArray, index: Int, value: Int) {
    nodes[index * 5 + 2] = value
}

fun initAt(nodes: IntArray, index: Int, key: Int, isNode: Boolean, hasDataKey: Boolean, hasData: Boolean, parentAnchor: Int, dataAnchor: Int) {
    val nodeFlag = if (isNode) 0x40000000 else 0
    val dataKeyFlag = if (hasDataKey) 0x20000000 else 0
    val dataFlag = if (hasData) 0x10000000 else 0
    val slot = index * 5
    nodes[slot] = key
    // The count and marker bits start at zero, and the parent anchor goes in the start slot.
    nodes[slot + 1] = nodeFlag or dataKeyFlag or dataFlag
    nodes[slot + 2] = parentAnchor
    nodes[slot + 3] = 0
    nodes[slot + 4] = dataAnchor
}

fun isNodeAt(nodes: IntArray, index: Int): Boolean = (nodes[index * 5 + 1] and 0x40000000) != 0
fun hasDataKeyAt(nodes: IntArray, index: Int): Boolean = (nodes[index * 5 + 1] and 0x20000000) != 0
fun hasDataAt(nodes: IntArray, index: Int): Boolean = (nodes[index * 5 + 1] and 0x10000000) != 0

fun getAuxIndex(nodes: IntArray, index: Int): Int {
    val slot = index * 5
    // An index whose slot lies past the array yields nodes.size. Otherwise the result is the
    // anchor plus how many of bits 30 and 29 are set.
    return if (slot >= nodes.size) nodes.size else nodes[slot + 4] + getNodeSizeFromFlags(nodes[slot + 1] shr 29)
}

/**
 * Anchor plus how many of bits 30, 29 and 28 are set. For example, node and data set (0x50000000)
 * gives anchor + 2.
 */
fun getEnd(nodes: IntArray, index: Int): Int = nodes[index * 5 + 4] + getNodeSizeFromFlags(nodes[index * 5 + 1] shr 28)
fun isFullySet(nodes: IntArray, index: Int): Boolean = (nodes[index * 5 + 1] and (1 shl 26)) != 0
fun isDualFlagSet(nodes: IntArray, index: Int): Boolean = (nodes[index * 5 + 1] and (1 shl 27)) != 0
