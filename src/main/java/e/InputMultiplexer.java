/*
 * Sends each input event to a list of processors, from the last array slot to the first, and stops
 * at the first processor that reports the event handled. Where addFirst and addLast place a
 * processor decides its turn. Every callback returns false when no processor claims the event,
 * including when the list is empty.
 */
package e;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

/** Forwards InputProcessor events to a list of InputProcessor instances. */
public class InputMultiplexer implements InputProcessor {
  /**
   * Starts with room for four processors and grows as needed; index 0 is asked last.
   */
  private Array<InputProcessor> processors = new Array(4);

  public InputMultiplexer() {}

  public void addFirst(InputProcessor processor) {
    // Appends to the end of the array, which the dispatch loops visit first, so the latest
    // processor added here sees each event before all others.
    processors.add(processor);
  }

  public void addLast(InputProcessor processor) {
    // Inserts at index 0, the slot the dispatch loops reach last, so this processor only gets
    // events that no other processor handled.
    processors.insert(0, processor);
  }

  public void clear() {
    processors.clear();
  }

  public boolean contains(InputProcessor processor) {
    return processors.contains(processor, true);
  }

  public boolean keyDown(int keycode) {
    for (int i = processors.size - 1; i >= 0; i--) {
      if (processors.get(i).keyDown(keycode)) return true;
    }
    return false;
  }

  public boolean keyTyped(char character) {
    for (int i = processors.size - 1; i >= 0; i--) {
      if (processors.get(i).keyTyped(character)) return true;
    }
    return false;
  }

  public boolean keyUp(int keycode) {
    for (int i = processors.size - 1; i >= 0; i--) {
      if (processors.get(i).keyUp(keycode)) return true;
    }
    return false;
  }

  public boolean mouseMoved(int screenX, int screenY) {
    for (int i = processors.size - 1; i >= 0; i--) {
      if (processors.get(i).mouseMoved(screenX, screenY)) return true;
    }
    return false;
  }

  public void remove(InputProcessor processor) {
    // Removes only the first entry that is this same instance, so a processor added twice stays in
    // the list once.
    processors.removeValue(processor, true);
  }

  public boolean scrolled(float amountX, float amountY) {
    for (int i = processors.size - 1; i >= 0; i--) {
      if (processors.get(i).scrolled(amountX, amountY)) return true;
    }
    return false;
  }

  public int size() {
    return processors.size;
  }

  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    for (int i = processors.size - 1; i >= 0; i--) {
      if (processors.get(i).touchDown(screenX, screenY, pointer, button)) return true;
    }
    return false;
  }

  public boolean touchDragged(int screenX, int screenY, int pointer) {
    for (int i = processors.size - 1; i >= 0; i--) {
      if (processors.get(i).touchDragged(screenX, screenY, pointer)) return true;
    }
    return false;
  }

  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    for (int i = processors.size - 1; i >= 0; i--) {
      if (processors.get(i).touchUp(screenX, screenY, pointer, button)) return true;
    }
    return false;
  }
}
