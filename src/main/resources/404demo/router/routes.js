// 汇总各功能部分的路由
import modulePart1Routes from '../modulePart/modulePart1/routes.js'

export default [
  { path: '/', redirect: '/modulePart1' },
  ...modulePart1Routes
]
