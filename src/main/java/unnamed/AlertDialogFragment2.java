/*
 * Shows a dialog built from an inflated custom layout with an optional title, an optional message
 * and up to three action buttons. Callers set the fields or setters before the dialog is created.
 * onCreateDialog inflates the layout, bindViews copies the title and message into their text
 * views, and bindAction wires each button. Any view whose value is null is hidden. A button click
 * first dismisses the dialog and then passes the click on to that button's action.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.inmobi.ads.R;

public class AlertDialogFragment2 extends DialogFragment {
   public String title;
   public String message;
   public Action negativeAction;
   public Action neutralAction;
   public Action positiveAction;

   /**
    * Returns an action that shows the given label and adds no behaviour of its own, so pressing
    * its button only closes the dialog through onActionClicked.
    */
   public static Action createButton(final String label) {
      return new Action() {
         @Override
         public String getLabel() {
            return label;
         }

         @Override
         public void onClick(View view) {
            // Clicking only dismisses the dialog.
         }
      };
   }

   public final void bindViews(View view) {
      TextView titleView = (TextView)view.findViewById(R.id.title);
      TextView messageView = (TextView)view.findViewById(com.brirotix.orbic.R.id.message);
      TextView negativeView = (TextView)view.findViewById(com.brirotix.orbic.R.id.negative_action);
      TextView neutralView = (TextView)view.findViewById(com.brirotix.orbic.R.id.neutral_action);
      TextView positiveView = (TextView)view.findViewById(com.brirotix.orbic.R.id.positive_action);
      String title = this.title;
      if (title != null) {
         titleView.setText(title);
      } else {
         // 8 is View.GONE, so a null title takes the view out of the layout instead of leaving
         // blank space.
         titleView.setVisibility(8);
      }

      if (this.message != null) {
         messageView.setText(this.message);
      } else {
         messageView.setVisibility(8);
      }

      this.bindAction(this.negativeAction, negativeView);
      this.bindAction(this.neutralAction, neutralView);
      this.bindAction(this.positiveAction, positiveView);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
      // bindViews has to fill the inflated view before the builder creates the dialog around it.
      View dialogView = this.getActivity().getLayoutInflater().inflate(com.brirotix.orbic.R.layout.floating_dialog_layout, null);
      this.bindViews(dialogView);
      builder.setView(dialogView);
      return builder.create();
   }

   public final void onActionClicked(Action action, View v) {
      // The dialog is dismissed first, so the action's own code runs after the dialog has started
      // closing.
      this.dismiss();
      action.onClick(v);
   }

   public final void bindAction(Action action, TextView button) {
      if(action == null) {
         button.setVisibility(8);
      } else {
         button.setOnClickListener((view) -> {
            onActionClicked(action, view);
         });
         button.setText(action.getLabel());
      }

   }

   public void setMessage(String message) {
      this.message = message;
   }

   public void setNegativeAction(Action action) {
      this.negativeAction = action;
   }

   public void setPositiveAction(Action action) {
      this.positiveAction = action;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public interface Action extends View.OnClickListener {
      String getLabel();
   }
}
