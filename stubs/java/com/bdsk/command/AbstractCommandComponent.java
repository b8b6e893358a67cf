// Stand-in for the game server that loads this module: a component that holds the commands of one package by code.
package com.bdsk.command;

import com.google.common.reflect.ClassPath;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCommandComponent<A extends Annotation> {
	private final Map<Short, Object> commands = new HashMap<>();

	public abstract String getName();

	public abstract String getCommandPacketName();

	public abstract Class<A> getAnnotationClass();

	public abstract Short getNodeType(A annotation);

	/** Creates every class of the command package that bears the annotation. */
	public void init() {
		try {
			for (ClassPath.ClassInfo info : ClassPath.from(getClass().getClassLoader()).getTopLevelClasses(getCommandPacketName())) {
				Class<?> type = info.load();
				A annotation = type.getAnnotation(getAnnotationClass());
				if (annotation != null) {
					commands.put(getNodeType(annotation), type.getDeclaredConstructor().newInstance());
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("cannot load the commands of " + getCommandPacketName(), e);
		}
	}

	public Object getCommand(short code) {
		return commands.get(code);
	}
}
