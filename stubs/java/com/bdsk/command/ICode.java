// Stand-in for the game server that loads this module: marks a command class with its code.
package com.bdsk.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ICode {
	short code();
	String desc() default "";
}
