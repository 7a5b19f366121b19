/* Stand-in for the dhroid framework (not served by any registry): marks a method that an event calls. */
package net.duohuo.dhroid.eventbus.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnEvent {
	String name();

	boolean onBefore() default false;

	/** run on the UI thread */
	boolean ui() default false;
}
