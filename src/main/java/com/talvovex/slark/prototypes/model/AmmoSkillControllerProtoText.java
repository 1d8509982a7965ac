/*
 * Describes how an ammo or skill entity is driven, with one nested settings type per controller
 * kind. The eight controller fields start as null. The two flags and most nested numbers get
 * defaults from field initializers.
 */
package com.talvovex.slark.prototypes.model;

public class AmmoSkillControllerProtoText implements ComponentProtoText {

	public ArrowControllerText arrow;
	public ForwardControllerText forward;
	public RotateAroundControllerText rotate_around;
	public StickControllerText stick;
	public CatapultControllerText catapult;
	public YoyoControllerText yoyo;
	public SpinControllerText spin;
	public AccelerateControllerText accelerate;
	public Boolean rotation = true;
	public Boolean remove_at_ground = true;

	public static class ArrowControllerText {
		public Float recoil = 0f;
		public Float gravity_factor = 1f;
	}
	
	public static class ForwardControllerText {
		
	}
	
	public static class RotateAroundControllerText {
				
		public Integer axis = 1;
		/**
		 * radius has no initializer, so it stays null unless given, unlike the relative offsets
		 * beside it.
		 */
		public Float radius;
		public Float relative_x = 0f;
		public Float relative_y = 0f;
	}
	
	public static class StickControllerText {
		
		public Float relative_x = 0f;
		public Float relative_y = 0f;
	}
	
	/**
	 * Inherits recoil and gravity_factor from ArrowControllerText and adds height, which has no
	 * default and stays null unless set.
	 */
	public static class CatapultControllerText extends ArrowControllerText {
		public Float height;
	}
	
	public static class YoyoControllerText {
		public Float distance = 0f;
	}

	public static class SpinControllerText {
		public Float rotate_speed = 360f;
	}
	
	public static class AccelerateControllerText {
		public Float x  = 1f;
		public Float y  = 0f;
	}
	
}
