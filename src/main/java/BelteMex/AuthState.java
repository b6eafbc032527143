/*
 * Lists four authentication states, Idle first and Authenticated last, with no transition logic of
 * its own.
 */
package BelteMex;

/**
 * Authentication state.
 */
enum AuthState
{
    Idle, SentScramble, AuthSwitch, Authenticated
}
