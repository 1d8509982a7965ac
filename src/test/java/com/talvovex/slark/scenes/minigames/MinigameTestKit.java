package com.talvovex.slark.scenes.minigames;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Reaches the rules the minigame scenes keep in private members, without a window: fields and
 * methods by name, do-nothing sounds and labels, and a GL that accepts every shader so scenes
 * that make a SpriteBatch in a field can be built.
 */
public final class MinigameTestKit {

	private MinigameTestKit() {
	}

	/** An implementation of the interface whose methods do nothing and answer 0, false or null. */
	@SuppressWarnings("unchecked")
	public static <T> T dummy(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> zero(method.getReturnType()));
	}

	private static Object zero(Class<?> t) {
		if (t == boolean.class) return false;
		if (t == int.class) return 0;
		if (t == long.class) return 0L;
		if (t == float.class) return 0f;
		if (t == double.class) return 0d;
		if (t == short.class) return (short) 0;
		if (t == byte.class) return (byte) 0;
		if (t == char.class) return (char) 0;
		return null;
	}

	/** Lets a SpriteBatch be made: shaders and programs report success, everything else is 0. */
	public static void fakeGl() {
		saved = new Object[] { Gdx.graphics, Gdx.gl, Gdx.gl20, Gdx.app };
		Gdx.app = dummy(Application.class);
		GdxNativesLoader.load();
		Gdx.graphics = dummy(Graphics.class);
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
						return null;
					}
					return zero(method.getReturnType());
				});
	}

	private static Object[] saved;

	/** Puts back what fakeGl replaced. */
	public static void restoreGl() {
		if (saved != null) {
			Gdx.graphics = (Graphics) saved[0];
			Gdx.gl = (GL20) saved[1];
			Gdx.gl20 = (GL20) saved[2];
			Gdx.app = (Application) saved[3];
			saved = null;
		}
	}

	public static Label label() {
		return new Label("", new Label.LabelStyle(new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion(), true), null));
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static void set(Object target, String name, Object value) throws Exception {
		Object owner = target instanceof Class ? null : target;
		field(target instanceof Class ? (Class<?>) target : target.getClass(), name).set(owner, value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object target, String name) throws Exception {
		Object owner = target instanceof Class ? null : target;
		return (T) field(target instanceof Class ? (Class<?>) target : target.getClass(), name).get(owner);
	}

	/** Calls the private method of that name taking that many arguments. */
	@SuppressWarnings("unchecked")
	public static <T> T call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return (T) m.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The constant of a private nested enum. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object constant(Class<?> outer, String enumName, String constant) {
		for (Class<?> c : outer.getDeclaredClasses()) {
			if (c.getSimpleName().equals(enumName)) {
				return Enum.valueOf((Class) c, constant);
			}
		}
		throw new IllegalArgumentException(enumName);
	}

	/** Builds an instance of a private nested class through its constructor with that many arguments. */
	public static Object newInner(Class<?> outer, String simpleName, Object... args) throws Exception {
		for (Class<?> c : outer.getDeclaredClasses()) {
			if (c.getSimpleName().equals(simpleName)) {
				for (Constructor<?> k : c.getDeclaredConstructors()) {
					if (k.getParameterCount() == args.length) {
						k.setAccessible(true);
						return k.newInstance(args);
					}
				}
			}
		}
		throw new NoSuchMethodException(simpleName);
	}
}
