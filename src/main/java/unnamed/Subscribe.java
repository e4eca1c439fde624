package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Marks a method as an event subscriber.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
  /**
   * RUNTIME retention lets this be read reflectively. POSTING is the default thread mode.
   */
  ThreadMode threadMode() default ThreadMode.POSTING;

  /**
   * Sticky is off unless it is set explicitly.
   */
  boolean sticky() default false;

  /** Subscriber priority; the default priority is 0. */
  int priority() default 0;
}
