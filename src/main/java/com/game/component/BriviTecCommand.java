/*
 * Gives a command component its settings: the name BriviTecCommand, the package
 * com.brivitec.command, ICode as the annotation class, and each annotation's code as the node
 * type.
 */
package com.game.component;

import com.bdsk.command.AbstractCommandComponent;
import com.bdsk.command.ICode;
import com.bdsk.type.IComponent;

@IComponent(desc="跌老六协议")
public class BriviTecCommand extends AbstractCommandComponent<ICode> {
	public static String NAME  = "BriviTecCommand";
	
	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getCommandPacketName() {
		return "com.brivitec.command";
	}

	@Override
	public Class<ICode> getAnnotationClass() {
		return ICode.class;
	}


	@Override
	public Short getNodeType(ICode annotation) {
		return annotation.code();
	}
}
