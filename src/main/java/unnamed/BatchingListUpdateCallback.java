/*
 * Holds one pending insert, remove or change range and grows it while each new call of the same
 * kind touches that range. Any call that cannot be merged first flushes the pending range to
 * mInner and then becomes the new pending range. Moves are never merged: they flush and then pass
 * straight through. The caller must call dispatchLastEvent after the last update, or the final
 * batch is never delivered.
 */
package unnamed;

/**
 * A ListUpdateCallback that merges consecutive operations of the same type into a single
 * operation before forwarding them to the wrapped callback.
 */
public class BatchingListUpdateCallback implements ListUpdateCallback
{
    static final int TYPE_NONE = 0;
    static final int TYPE_ADD = 1;
    static final int TYPE_REMOVE = 2;
    static final int TYPE_CHANGE = 3;

    public final ListUpdateCallback mInner;
    /**
     * mPosition, mCount and mPayload describe the pending range and only matter while mType is not
     * TYPE_NONE.
     */
    public int mType = TYPE_NONE;
    public int mPosition = -1;
    public int mCount = -1;
    public Object mPayload = null;

    public BatchingListUpdateCallback(ListUpdateCallback callback)
    {
        mInner = callback;
    }

    /**
     * Dispatches the most recent event type and any pending data.
     */
    public void dispatchLastEvent()
    {
        if (mType == TYPE_NONE)
        {
            return;
        }
        switch (mType)
        {
            case TYPE_ADD:
                mInner.onInserted(mPosition, mCount);
                break;
            case TYPE_REMOVE:
                mInner.onRemoved(mPosition, mCount);
                break;
            case TYPE_CHANGE:
                mInner.onChanged(mPosition, mCount, mPayload);
                break;
        }
        // Only the payload and the type are cleared, so a later change is never merged against an
        // old payload; mPosition and mCount keep stale values that no branch reads while mType is
        // TYPE_NONE.
        mPayload = null;
        mType = TYPE_NONE;
    }

    @Override
    public void onInserted(int position, int count)
    {
        // The insert merges when it starts anywhere from the pending start to the pending end. For
        // example, with a pending insert at 5 of 3 items, an insert at 8 of 2 gives a count of 5
        // at position 5.
        if (mType == TYPE_ADD && position >= mPosition && position <= mPosition + mCount)
        {
            mCount += count;
            mPosition = Math.min(position, mPosition);
            return;
        }
        dispatchLastEvent();
        mPosition = position;
        mCount = count;
        mType = TYPE_ADD;
    }

    @Override
    public void onRemoved(int position, int count)
    {
        // The merge needs the pending start to lie within the new removal span. For example, with
        // a pending removal at 5 of 2, a removal at 3 of 2 gives a count of 4 at position 3.
        if (mType == TYPE_REMOVE && mPosition >= position && mPosition <= position + count)
        {
            mCount += count;
            mPosition = position;
            return;
        }
        dispatchLastEvent();
        mPosition = position;
        mCount = count;
        mType = TYPE_REMOVE;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition)
    {
        dispatchLastEvent();
        mInner.onMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload)
    {
        // Change ranges merge when they overlap or touch and the payload is the same object,
        // compared by reference.
        if (mType == TYPE_CHANGE && !(position > mPosition + mCount || position + count < mPosition
                || mPayload != payload))
        {
            int previousEnd = mPosition + mCount;
            mPosition = Math.min(position, mPosition);
            // For example, pending 2..5 (count 3) plus a change at 4 of 4 items gives an end of
            // max(5, 8) = 8, a start of 2 and a count of 6.
            mCount = Math.max(previousEnd, position + count) - mPosition;
            return;
        }
        dispatchLastEvent();
        mPosition = position;
        mCount = count;
        mPayload = payload;
        mType = TYPE_CHANGE;
    }
}
