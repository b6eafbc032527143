package BelteMex;

/** Kinds of SQL tokens. Identifier covers bare words (keywords included, and @variables); Quoted a quoted name. */
enum TokenType {
	Identifier, Quoted, Str, Number, Param, Open, Close, Comma, Dot, Semicolon, Operator, Comment, End
}
