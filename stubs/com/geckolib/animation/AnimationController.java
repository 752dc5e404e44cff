// Stand-in for GeckoLib's AnimationController: asks its handler for the animation to play and holds it with the animation time.
package com.geckolib.animation;

public class AnimationController<T> {
    private final String name;
    private final StateHandler<T> handler;
    private RawAnimation animation;
    private float animationTime;

    public AnimationController(String name, StateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String name() {
        return name;
    }

    /**
     * This stub only calls the handler and stores the time; GeckoLib's controller also computes
     * and applies keyframes.
     */
    public void process(float animationTime) {
        handler.handle(new State<>(this));
        this.animationTime = animationTime;
    }

    public void reset() {
        animation = null;
        animationTime = 0.0F;
    }

    public interface StateHandler<T> {
        PlayState handle(State<T> state);
    }

    public enum PlayState {
        CONTINUE
    }

    public record State<T>(AnimationController<T> controller) {
        public PlayState setAndContinue(RawAnimation animation) {
            controller.animation = animation;
            return PlayState.CONTINUE;
        }
    }
}
