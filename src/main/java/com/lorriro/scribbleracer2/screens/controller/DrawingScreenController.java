package com.lorriro.scribbleracer2.screens.controller;

/**
 * Controller of the drawing screen.
 * 
 */
public class DrawingScreenController {
}
