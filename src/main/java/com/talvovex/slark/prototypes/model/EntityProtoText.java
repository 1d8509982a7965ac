/*
 * Groups eleven component entries for an entity prototype, and every field starts as null. It does
 * not implement ComponentProtoText. Its fields use the component proto classes from the prototypes
 * package rather than the text types here.
 */
package com.talvovex.slark.prototypes.model;

import com.talvovex.slark.prototypes.AccelerationComponentProto;
import com.talvovex.slark.prototypes.AmmoSkillControllerComponentProto;
import com.talvovex.slark.prototypes.AnimationComponentProto;
import com.talvovex.slark.prototypes.DeadComponentProto;
import com.talvovex.slark.prototypes.EffectComponentProto;
import com.talvovex.slark.prototypes.ExpireComponentProto;
import com.talvovex.slark.prototypes.HealthComponentProto;
import com.talvovex.slark.prototypes.HitBoxComponentProto;
import com.talvovex.slark.prototypes.SoundComponentProto;
import com.talvovex.slark.prototypes.SpineAnimationComponentProto;
import com.talvovex.slark.prototypes.VelocityComponentProto;

public class EntityProtoText {
	public AnimationComponentProto animation;
	public SpineAnimationComponentProto spine_animation;
	public EffectComponentProto effect;
	public AmmoSkillControllerComponentProto controller;
	public AccelerationComponentProto acceleration;
	public VelocityComponentProto velocity;
	public DeadComponentProto dead;
	public HitBoxComponentProto hit_box;
	public HealthComponentProto health;
	public SoundComponentProto sound;
	public ExpireComponentProto expire;
}
