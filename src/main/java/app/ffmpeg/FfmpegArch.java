/*
 * Holds only constants, with no fields or behaviour of its own.
 */
package app.ffmpeg;

/**
 * The CPU architectures the bundled ffmpeg binary is built for; NONE when the device's ABI is not
 * one of them.
 */
public enum FfmpegArch {
    NONE,
    x86,
    x86_64,
    ARMv7,
    ARMv8
}
