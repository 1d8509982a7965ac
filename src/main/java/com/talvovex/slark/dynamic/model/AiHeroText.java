/*
 * Describes an AI-driven hero entry: hero name, AI type defaulting to None, AI level defaulting to
 * 1, and a horizontal spawn offset defaulting to zero.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.model.AiType;

public class AiHeroText {

  public String hero;
  public AiType ai_type = AiType.None;
  public Integer ai_level = 1;
  public Float spawn_delta_x = 0f;

}
