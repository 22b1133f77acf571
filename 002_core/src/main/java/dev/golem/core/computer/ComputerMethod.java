package dev.golem.core.computer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a public Java method exposed to computers. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ComputerMethod {
	/** Public names; empty means the Java method name. Aliases call the same handler. */
	String[] value() default {};

	/** Whether calls run as main-thread tasks. */
	boolean mainThread() default false;
}
