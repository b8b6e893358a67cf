// Stand-in for the game server that loads this module: marks a room class and its type.
package com.bdsk.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ICardRoom {
	int type();
	int count() default 0;
	String desc() default "";
}
