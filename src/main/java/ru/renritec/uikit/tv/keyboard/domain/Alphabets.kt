/*
 * Lists the Latin letters a to z as key objects, each carrying its one lowercase letter as text.
 */
package ru.renritec.uikit.tv.keyboard.domain

/**
 * Latin letters, lowercase; the keyboard raises the case itself.
 */
sealed class Alphabets(override val text: String) : Key {
    /**
     * Each letter is a singleton object, so keys compare by identity and a when over Alphabets can
     * be exhaustive.
     */
    object A : Alphabets("a")
    object B : Alphabets("b")
    object C : Alphabets("c")
    object D : Alphabets("d")
    object E : Alphabets("e")
    object F : Alphabets("f")
    object G : Alphabets("g")
    object H : Alphabets("h")
    object I : Alphabets("i")
    object J : Alphabets("j")
    object K : Alphabets("k")
    object L : Alphabets("l")
    object M : Alphabets("m")
    object N : Alphabets("n")
    object O : Alphabets("o")
    object P : Alphabets("p")
    object Q : Alphabets("q")
    object R : Alphabets("r")
    object S : Alphabets("s")
    object T : Alphabets("t")
    object U : Alphabets("u")
    object V : Alphabets("v")
    object W : Alphabets("w")
    object X : Alphabets("x")
    object Y : Alphabets("y")
    object Z : Alphabets("z")
}
