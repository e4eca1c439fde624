/*
 * Adds app-defined drawable state ids to a plain View. setCustomState keeps the ids in a reusable
 * int array where 0 marks a free slot, and calls refreshDrawableState when the set changes. The
 * framework then calls onCreateDrawableState, which appends each nonzero id after the states the
 * base View reports.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomStateView extends View {

    public int[] customStates;

    public CustomStateView(Context context) {
        super(context);
    }

    public CustomStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Counts the ids to append so the base array gets exactly that much extra room; for {5, 0,
        // 7} length is 2.
        int length = 0;
        if (customStates != null) {
            for (int state : customStates) {
                if (state != 0) {
                    length++;
                }
            }
        }
        int[] states = super.onCreateDrawableState(extraSpace + length);
        if (customStates != null) {
            // The base class fills from the front, so scanning back for the last nonzero entry
            // finds where its states end; if all entries are zero, start stays -1 and the custom
            // ids go in from index 0.
            int start = states.length - 1;
            for (; start >= 0; start--) {
                if (states[start] != 0) {
                    break;
                }
            }
            for (int state : customStates) {
                if (state != 0) {
                    states[++start] = state;
                }
            }
        }
        return states;
    }

    public void setCustomState(int stateId, boolean enabled) {
        // One pass finds either the id or the last free slot; enabling an id that is already
        // present changes nothing and needs no refresh.
        int emptySlot = -1;
        if (customStates != null) {
            int length = customStates.length;
            for (int i = 0; i < length; i++) {
                int id = customStates[i];
                if (id == stateId) {
                    if (!enabled) {
                        customStates[i] = 0;
                        refreshDrawableState();
                    }
                    return;
                }
                if (id == 0) {
                    emptySlot = i;
                }
            }
        }

        if (enabled) {
            // With no free slot the array grows by 10, e.g. from null to int[10] with the id at
            // index 0, or from a full 10 to 20 with the id at index 10.
            if (emptySlot < 0) {
                int len = customStates != null ? customStates.length : 0;
                emptySlot = len;
                int[] states = new int[len + 10];
                if (len != 0) {
                    System.arraycopy(customStates, 0, states, 0, len);
                }
                customStates = states;
            }
            customStates[emptySlot] = stateId;
            refreshDrawableState();
        }
    }

}
