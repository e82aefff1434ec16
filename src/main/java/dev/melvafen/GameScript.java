/*
 * Lifecycle contract that Main drives in the order start, update, stop.
 */
package dev.melvafen;

public interface GameScript {

    void update();

    void start();

    void stop();
}
