/*
 * Three property scope values: DATABASE, USER and NONE.
 */
package BelteMex;

enum PropertyScope
{
	DATABASE,
	USER,
	NONE
}
