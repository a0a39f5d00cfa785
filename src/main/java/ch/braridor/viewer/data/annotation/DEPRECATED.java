package ch.braridor.viewer.data.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks any commented code or functionality as deprecated.
 *
 *
 */
@Inherited
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface DEPRECATED {
	String value();
}
