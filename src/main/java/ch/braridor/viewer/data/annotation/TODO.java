package ch.braridor.viewer.data.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks any part of the code that needs to be adapted.
 *
 *
 */
@Inherited
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface TODO {
	String value();
}
