package com.talbevel.controller.providers;

/**
    Interface which a provider for the data-source has to implement
 */
public interface IDMSDataFactory
{

}
