// Stand-in for the game server that loads this module: the registry of its components by name.
package com.bdsk.component;

import com.bdsk.command.AbstractCommandComponent;

import java.util.HashMap;
import java.util.Map;

public class ComponentManager {
	private static final ComponentManager INSTANCE = new ComponentManager();
	private final Map<String, AbstractCommandComponent<?>> components = new HashMap<>();

	public static ComponentManager getInstance() {
		return INSTANCE;
	}

	public void addComponent(AbstractCommandComponent<?> component) {
		component.init();
		components.put(component.getName(), component);
	}

	public AbstractCommandComponent<?> getComponent(String name) {
		return components.get(name);
	}
}
