/*
 * A row of six brush buttons, each standing for the entry at the same index in getParam().values.
 * Selecting a button activates it, deactivates the previous one and reports its value through
 * notifyParameterChanged. The selected index survives instance-state saving through SavedState.
 * setParameterValue picks the button whose value matches exactly.
 */
package com.brirotix.imageediting.tools.filter.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.ViewFinder;

public class BrushesView extends ParameterView {
    public View[] brushViews = new View[6];
    /**
     * Starts at 1 while no button is activated, so selectBrush(1) does nothing until another index
     * has been chosen.
     */
    public int selectedIndex = 1;

    public BrushesView(Context context) {
        super(context);
        configure();
    }

    public BrushesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public BrushesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    private void configure() {
        setId(R.id.image_editing_brushes_view);
        inflate(getContext(), R.layout.image_editing_filter_brushes, this);

        brushViews[0] = ViewFinder.find(this, R.id.image_editing_brush_1);
        brushViews[1] = ViewFinder.find(this,  R.id.image_editing_brush_2);
        brushViews[2] = ViewFinder.find(this,  R.id.image_editing_brush_3);
        brushViews[3] = ViewFinder.find(this,  R.id.image_editing_brush_4);
        brushViews[4] = ViewFinder.find(this,  R.id.image_editing_brush_5);
        brushViews[5] = ViewFinder.find(this,  R.id.image_editing_brush_6);

        for (int i = 0; i < 6; i++) {
            final int brushIndex = i;
            // A final copy of i is captured, so each listener keeps its own index.
            brushViews[i].setOnClickListener((v)-> onBrushClicked(brushIndex, v));
        }
    }

    private void setBrushSelected(final int index) {
        brushViews[index].setActivated(true);
        final float[] values = getParam().values;
        // An index past the end of values still activates its button but reports nothing. E.g.
        // with 4 values, index 5.
        if (index < values.length) {
            notifyParameterChanged(values[index]);
        }
    }

    public final void onBrushClicked(final int index, View view) {
        selectBrush(index);
    }

    @Override
    public float getParameterValue() {
        if (selectedIndex < getParam().values.length) {
            return getParam().values[selectedIndex];
        } else {
            // This fallback covers Bounds with fewer values than there are buttons.
            return getParam().defaultValue;
        }
    }

    public final void selectBrush(final int brushIndex) {
        if (selectedIndex != brushIndex) {
            // A negative index means there is no previously active button to switch off.
            if (selectedIndex >= 0) {
                brushViews[selectedIndex].setActivated(false);
            }
            selectedIndex = brushIndex;
            setBrushSelected(selectedIndex);
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (!(state instanceof BrushesView.SavedState)) {
            // State this class did not write is passed through unchanged.
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (BrushesView.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        final int index = savedState.selectedIndex;
        if (index >= 0) {
            // This goes through selectBrush, so the listener is notified, unless the saved index
            // equals the current one, such as 1 on a fresh view.
            selectBrush(index);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedIndex = selectedIndex;
        return savedState;
    }

    @Override
    public void setParameterValue(final float value) {
        final float[] params = getParam().values;
        // Matching uses exact float equality. With no match, selectedIndex is unchanged, so the
        // same button is reactivated and its value is reported again.
        brushViews[selectedIndex].setActivated(false);
        int index = 0;
        //если нашелся в списке значений, выбирать по его номеру
        for (final float param : params) {
            if (value == param) {
                selectedIndex = index;
                break;
            }
            index++;
        }
        setBrushSelected(selectedIndex);
    }

    public static class SavedState extends BaseSavedState {
        public int selectedIndex;

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            // Written after the parent state, in the same order the Parcel constructor reads it
            // back.
            dest.writeInt(selectedIndex);
        }

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        public SavedState(final Parcel in) {
            super(in);
            selectedIndex = in.readInt();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };


    }
}
