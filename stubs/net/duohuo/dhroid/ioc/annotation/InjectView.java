/* Stand-in for the dhroid framework (not served by any registry): marks a field that setContentView fills. */
package net.duohuo.dhroid.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	/** the view with this id */
	int id() default -1;

	/** this layout, inflated */
	int layout() default -1;

	/** the name of the View field to look the id up in */
	String inView() default "";

	/** the name of the activity's public method that a click calls with the View */
	String click() default "";
}
