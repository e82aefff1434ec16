/*
 * Sample GameScript that prints a greeting on start and one line on update, and does nothing on
 * stop.
 */
package dev.melvafen;

public class TestScript implements GameScript {

    @Override
    public void update() {
        System.out.println("UPDATE!");
    }

    @Override
    public void start() {
        System.out.println("Hello, world!\n");
    }

    @Override
    public void stop() {

    }
}
