/*
 * Runs timed per-entity commands. process lowers the delay of each command in an entity's
 * CommandQueue by the frame time. Once a command is due, execute dispatches it by runtime type,
 * then it is returned to its pool and removed. Handlers change the entity's components, forward
 * shake and back-colour effects to the ScrollingBackground, or, for DelayCommand, arm
 * captureDelay. end runs after all entities each pass and counts captureDelay down. When it
 * expires, end queues a frame-buffer read to run after rendering and passes the PNG encoding to
 * the background executor.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.utils.PixmapUtils;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.MotionListComponent;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.PendingCommands;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.entitycommands.AddToWorldCommand;
import com.talvovex.slark.entitycommands.AnimationCommand;
import com.talvovex.slark.entitycommands.AnimationPlayCommand;
import com.talvovex.slark.entitycommands.BattleStateCommand;
import com.talvovex.slark.entitycommands.CodeCommand;
import com.talvovex.slark.entitycommands.ComponentChangeCommand;
import com.talvovex.slark.entitycommands.ComponentCommand;
import com.talvovex.slark.entitycommands.DelayCommand;
import com.talvovex.slark.entitycommands.DirectionCommand;
import com.talvovex.slark.entitycommands.EntityCommand;
import com.talvovex.slark.entitycommands.ElementCommand;
import com.talvovex.slark.entitycommands.FadeColorCommand;
import com.talvovex.slark.entitycommands.ForceCommand;
import com.talvovex.slark.entitycommands.TransformCommand;
import com.talvovex.slark.ingame.ScrollingBackground;

import java.util.Iterator;

public class EntityCommandSystem extends EntityProcessingSystem {

	@Mapper
	private ComponentMapper<CommandQueue>          commandMapper;
	@Mapper
	private ComponentMapper<RenderTransform>       spriteMapper;
	@Mapper
	private ComponentMapper<MoveTarget>            movementMapper;
	@Mapper
	private ComponentMapper<VisualComponent>        animationMapper;
	@Mapper
	private ComponentMapper<PendingCommands>       animationQueueMapper;
	@Mapper
	private ComponentMapper<HealthComponent>       healthMapper;
	@Mapper
	private ComponentMapper<ObjectState>           unitMapper;
	@Mapper
	private ComponentMapper<MotionListComponent> passiveForceMapper;
	
	/**
	 * May be null, in which case ForceCommand and FadeColorCommand do nothing.
	 */
	private ScrollingBackground battleView;
	
	/**
	 * Sentinel for "no capture pending", compared exactly against captureDelay.
	 */
	private static final int NO_DELAY = -1;
	private float captureDelay;

	public EntityCommandSystem(final ScrollingBackground battleView) {
		super(Aspect.getAspectForAll(CommandQueue.class));
		this.battleView = battleView;
		
		captureDelay = NO_DELAY;
	}

	@Override
	protected void end() {
		final float dt = world.getDelta();
		
		// Example: captureDelay 0.03 with dt 0.016 expires on the second pass, and is reset to
		// NO_DELAY before the capture is scheduled, so it fires once.
		if (captureDelay != NO_DELAY) {
			captureDelay -= dt;
			if (captureDelay <= 0) {
				captureDelay = NO_DELAY;
				// Deferred until after rendering so the frame buffer holds a finished frame when
				// it is read.
				GameContext.sceneManager.addRunAfterRender(new Runnable() {
					@Override
					public void run() {

						int width  = Gdx.graphics.getWidth();
						int height = Gdx.graphics.getHeight();
						
						final Pixmap pixmap = 
								PixmapUtils.getFrameBufferPixmap(null, 0, 0, width, height);
						// The same fName is recorded in gameState below and may later be stored
						// for deletion, so the three uses must stay in step.
						final String fName = TextFormat.appendTmp(System.currentTimeMillis(), ".png");
						final FileHandle fileHandle = 
								Gdx.files.getFileHandle(
										TextFormat.appendTmp(
												C.CAPTURE_SCREEN_SAVE_FOLDER,
												fName),
												C.CAPTURE_SCREEN_FILE_TYPE);

						GameContext.gameState.lastScreenCaptureFileName = fName;

						// Flipping, making the pixels opaque, encoding and writing run off the
						// render thread, and this runnable owns the pixmap and disposes it after
						// writing.
						GameContext.backgroundExecutor.execute(new Runnable() {
							@Override
							public void run() {
								// glReadPixels-based reads return rows bottom-up, so the image is
								// flipped before saving.
								PixmapUtils.flipPixmapVertically(pixmap);
								PixmapUtils.opaquePixmap(pixmap);
								PixmapIO.writePNG(fileHandle, pixmap);
								pixmap.dispose();
								Log2.info("capture screen save to file success");
								
								GameConfig2 runSpecific = GameContext.runSpecific;
								// A kept capture is shown to the device gallery; otherwise only
								// its file name is stored in config.screenCaptureToDelete.
								if (runSpecific.keepScreenCaptureImage) {
									
									runSpecific.letDeviceGallerySeeImage(fileHandle);

								} else {
									GameContext.config.screenCaptureToDelete = fName;
								}
								
							}
						});
					}
				});
			}
		}
	}
	
	
	@Override
	protected void process(Entity e) {
		float dt = world.getDelta();

		CommandQueue commandQueue = commandMapper.get(e);

		// An entity whose queue has no command array is skipped.
		Array<EntityCommand> commands = commandQueue.commands;
		if (commands != null) {

			// first, process all commands
			Iterator<EntityCommand> iterator = commands.iterator();
			while (iterator.hasNext()) {
				EntityCommand cmd = iterator.next();

				// Example: delay 0.05 with dt 0.016 leaves 0.034, 0.018 and 0.002 after three
				// frames, and the command runs on the fourth frame.
				cmd.delay -= dt;
				if (cmd.delay > 0) continue;

				execute(e, cmd);

				// The command is pooled right after execute, so a handler must not keep a
				// reference to it; removing through the iterator keeps the traversal valid.
				cmd.freeToPool();
				iterator.remove();
			}
		}
	}

	/**
	 * Dispatches on the first matching instanceof in this chain, so a subtype must appear before
	 * its supertype. Commands of unknown types are only logged, but process still pools and
	 * removes them.
	 */
	protected void execute(Entity e, EntityCommand cmd) {
		if (cmd instanceof DirectionCommand) {
			
			DirectionCommand mcmd = (DirectionCommand) cmd;
			
			MoveTarget mov = movementMapper.get(e);
			// The horizontal velocity is the direction factor times the current move speed.
			mov.x.set(mcmd.direction * mov.moveSpeed.get());
			
		} else if (cmd instanceof AnimationCommand) {
			
			AnimationCommand acmd = (AnimationCommand) cmd;
			VisualComponent anim = animationMapper.get(e);
			if (!acmd.stop) {
				anim.play(acmd.name, acmd.time, acmd.type);
			} else {
				anim.stop();
			}
			
		} else if (cmd instanceof AnimationPlayCommand) {

			AnimationPlayCommand acmd = (AnimationPlayCommand) cmd;
			PendingCommands q = animationQueueMapper.get(e);
			// The animation name, trigger time or ratio, commands and pending count are handed to
			// PendingCommands.
			q.set(
					acmd.animationPlayName,
					acmd.timeOrRatioToAddCommand, 
					acmd.commands,
					acmd.realPendingCount
				);
			
		} else if (cmd instanceof ComponentChangeCommand) {
			
			ComponentChangeCommand acmd   = (ComponentChangeCommand) cmd;
			
			// A live target's HealthComponent takes the change; when the target is missing or
			// inactive, the change is pooled here because nothing else receives it.
			if (acmd.target != null && acmd.target.isActive()) {
				HealthComponent h = healthMapper.getSafe(acmd.target);
				if (h != null) {
					h.addChange(acmd.change);
				}
			} else {
				if (acmd.change != null) {
					acmd.change.freeToPool();
				}
			}
			
		} else if (cmd instanceof AddToWorldCommand) {
			
			AddToWorldCommand acmd = (AddToWorldCommand) cmd;
			
			RenderTransform currentSprite = spriteMapper.get(e);
			Entity target  = acmd.entity;
			RenderTransform     sprite = spriteMapper.get(target);
			
			// The offset recorded for one facing is mirrored when this entity's flip has since
			// changed; for example, deltaX 10 recorded with currentFlipX false becomes -10 if
			// flipX is now true.
			if (acmd.deltaX != null) {
				if (currentSprite.flipX != acmd.currentFlipX) {
					acmd.deltaX *= -1;
				}
				sprite.x.set(currentSprite.x.get() + acmd.deltaX);
			}
			if (acmd.deltaY != null) {
				sprite.y.set(currentSprite.y.get() + acmd.deltaY);
			}

			// The spawned entity's flip is toggled by the same facing comparison, so it stays
			// consistent with the mirrored offset.
			if (acmd.currentFlipX != null) {
				if (currentSprite.flipX != acmd.currentFlipX) {
					sprite.flipX = !sprite.flipX;
				}
			}
			
			// The target is added only after its transform has been set, so it enters the world
			// already in place.
			target.addToWorld();
			
		} else if (cmd instanceof TransformCommand) {
			
			TransformCommand acmd = (TransformCommand) cmd;
			
			// Only the non-null fields of the command are applied, and the rest of the transform
			// is left unchanged.
			RenderTransform sprite = spriteMapper.get(e);
			if (acmd.x != null) {
				sprite.x.set(acmd.x);
			}
			if (acmd.y != null) {
				sprite.y.set(acmd.y);
			}
			if (acmd.rotation != null) {
				sprite.rotation = acmd.rotation;
			}
			if (acmd.flipX != null) {
				sprite.flipX = acmd.flipX;
			}
			if (acmd.scaleX != null) {
				sprite.scaleX.set(acmd.scaleX);
			}
			if (acmd.scaleY != null) {
				sprite.scaleY.set(acmd.scaleY);
			}
			
		} else if (cmd instanceof BattleStateCommand) {
			
			BattleStateCommand acmd = (BattleStateCommand) cmd;
			
			ObjectState unit = unitMapper.get(e);
			unit.setState(acmd.battleState);
			
		} else if (cmd instanceof CodeCommand) {
			
			CodeCommand ccmd = (CodeCommand) cmd;
			ccmd.execute();
			
		} else if (cmd instanceof ComponentCommand) {
			
			ComponentCommand ccmd = (ComponentCommand) cmd;
			e.addComponent(ccmd.component);
			// changedInWorld tells the world that the component set changed, so systems re-check
			// whether their aspects match this entity.
			e.changedInWorld();
			
		} else if (cmd instanceof ElementCommand) {
			
			ElementCommand acmd = (ElementCommand) cmd;
			
			MotionListComponent pf = passiveForceMapper.getSafe(e);
			if (pf != null) {
				pf.add(acmd.element);
			} else {
				Log2.warning("Add passive force element to a entity does not have passive force component");
			}
			
		} else if (cmd instanceof ForceCommand) {
			
			if (battleView != null) {
				ForceCommand acmd = (ForceCommand) cmd;
				battleView.performShake(acmd.force, acmd.duration);
			}
			
		} else if (cmd instanceof FadeColorCommand) {
			
			if (battleView != null) {
				FadeColorCommand acmd = (FadeColorCommand) cmd;
				battleView.performBackColor(
						acmd.r, 
						acmd.g, 
						acmd.b, 
						acmd.duration, 
						acmd.transitionInRatio, 
						acmd.transitionOutRatio);
			}
			
		} else if (cmd instanceof DelayCommand) {
			
			DelayCommand acmd = (DelayCommand) cmd;
			// While a capture is pending, later DelayCommands are ignored rather than restarting
			// the timer.
			if (captureDelay == NO_DELAY) {
				captureDelay = acmd.delay;
			}

		} else {
			
			// The command is only logged here and is still pooled by process.
			Log2.warning(
					"Entity commands (", cmd.getClass().getSimpleName(), 
					") is not processed because of having none code to handle it");
			
		}
	}

}
