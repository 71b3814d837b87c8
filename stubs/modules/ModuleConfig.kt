// Stand-in for a module's config.
package modules

class ModuleConfig
