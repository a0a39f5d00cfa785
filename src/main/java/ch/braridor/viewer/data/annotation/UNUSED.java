package ch.braridor.viewer.data.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks any part of the code that is unused.
 *
 *
 */
@Inherited
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface UNUSED {
	String value();
}
