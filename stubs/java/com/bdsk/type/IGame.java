// Stand-in for the game server that loads this module: marks a game class and the room type it plays.
package com.bdsk.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IGame {
	int type();
	String desc() default "";
}
