/*
 * Holds four named int constants.
 */
package unnamed;

public final class CardViewResourceIds {
   public final static  int cardview_dark_background;

   public final static  int cardview_light_background = 2131099793;

   public final static  int cardview_shadow_end_color = 2131099794;

   public final static  int cardview_shadow_start_color =  2131099795;

   /**
    * Set here, not inline, so it is not a compile-time constant and is read at run time.
    */
   static
   {
      cardview_dark_background = 2131099792;
   }
}
