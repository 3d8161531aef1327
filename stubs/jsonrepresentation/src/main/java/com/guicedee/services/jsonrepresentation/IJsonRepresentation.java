package com.guicedee.services.jsonrepresentation;

/**
 * Stand-in: marks a type that has a JSON form. The messaging module implements it and calls none
 * of its members, so it declares none.
 */
public interface IJsonRepresentation<J>
{
}
