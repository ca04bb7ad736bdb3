/*
 * Mutable scanning state: flags for end of line, comment and attribute, a counter, the attributes
 * collected so far, and the attribute being filled. The list starts empty, and current is null
 * until setCurrent.
 */
package com.zenmeto.facet.ocean.persistent;

import java.util.ArrayList;
import java.util.List;

import zenmeto.core.facet.ocean.tool.Attribute;

class FlagOfWords {

	boolean hitEol;
	boolean hitComment;
	boolean hitAttribute;
	int counter;
	List<Attribute> attributes;
	Attribute current;
	
	public FlagOfWords(boolean hitEol, boolean hitComment, boolean hitAttribute, int counter){
		this.hitEol = hitEol;
		this.hitComment = hitComment;
		this.hitAttribute = hitAttribute;
		this.counter = counter;
		this.attributes = new ArrayList<Attribute>();
	}
	
	public void setHitEol(boolean value){
		this.hitEol = value;
	}
	
	public void setHitComment(boolean value){
		this.hitComment = value;
	}
	
	public void setHitAttribute(boolean value){
		this.hitAttribute = value;
	}
	
	public void setCounter(int value){
		this.counter = value;
	}
	
	public void setCurrent(Attribute attribute){
		this.current = attribute;
	}
	
	public boolean getHitEol(){
		return this.hitEol;
	}
	
	public boolean getHitComment(){
		return this.hitComment;
	}
	
	public boolean getHitAttribute(){
		return this.hitAttribute;
	}
	
	public int getCounter(){
		return this.counter;
	}
	
	public List<Attribute> getAttributes(){
		return this.attributes;
	}
	
	public Attribute getCurrent(){
		return this.current;
	}
	
	/**
	 * This returns the value before incrementing it: a counter of 3 returns 3 and leaves 4.
	 */
	public int autoIncrement(){
		return this.counter++;
	}
	
	public void addAttribute(Attribute attribute){
		attributes.add(attribute);
	}
	
	public void addToCurrent(Object value){
		// setCurrent must have been called first, or current is null.
		current.values.add(value);
	}
	
}
