/*
 * Holds one module's configuration entry: its name, its description and the name of its
 * implementing class. Each value is reachable both as a public field and through a getter and
 * setter pair.
 */
package com.android.thinkive.framework.config;

/**
 * 类名称：ModuleConfigBean.java <br/>
 * 类描述：模块配置Bean <br/>
 */
public class ModuleConfigBean{

	/** 模块名称 **/
	public String moduleName;
	
	/** 模块描述 **/
	public String description;
	
	/** 实现类的类名 **/
	public String moduleClassName;
	
	public String getDescription() {
		return description;
	}
	
	public String getModuleClassName() {
		return moduleClassName;
	}
	
	public String getModuleName() {
		return moduleName;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setModuleClassName(String moduleClassName) {
		this.moduleClassName = moduleClassName;
	}
	
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
